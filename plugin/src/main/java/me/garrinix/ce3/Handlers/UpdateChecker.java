package me.garrinix.ce3.Handlers;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.function.Consumer;

import me.garrinix.ce3.Enum.ANSI_Color;
import me.garrinix.ce3.PluginCore;

/**
 * Asks the resource site for the newest published version of a resource. The request runs off the
 * server thread; the callback gets the version only when the site answers, otherwise the failure
 * is logged and nothing else happens.
 */
public class UpdateChecker {

	private final PluginCore plugin;
	private final int resourceId;

	public UpdateChecker(PluginCore plugin, int resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}

	public void getVersion(Consumer<String> callback) {
		// The setting ce3.updateCheckUrl points the check at another address (the tests: this machine).
		String site = System.getProperty("ce3.updateCheckUrl", "https://api.spigotmc.org/legacy/update.php?resource=");
		HttpRequest request = HttpRequest.newBuilder(URI.create(site + resourceId))
				.timeout(Duration.ofSeconds(5)).GET().build();
		HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build()
				.sendAsync(request, HttpResponse.BodyHandlers.ofString())
				.thenAccept(response -> {
					if (response.statusCode() != 200) throw new IllegalStateException("HTTP " + response.statusCode());
					callback.accept(response.body().trim());
				})
				.exceptionally(error -> {
					plugin.getLogger().info(ANSI_Color.RED + "Update check failed -- " + error.getMessage());
					return null;
				});
	}
}
