/*
 * Checks how the ce command answers a missing or unknown argument, and the usage line it sends to
 * the console or under another command label.
 */
package me.garrinix.ce3.Handlers.Command;

import java.util.List;

import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.PluginTestBase;

import org.junit.jupiter.api.Test;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CommandArgumentsTest extends PluginTestBase {

    @Test
    void missingOrUnknownArgumentIsNamed() {
        StandinPlayer ann = join("Ann", false);
        // The expected texts come from LanguageData, so the test still passes if the language file
        // rewords them.
        assertEquals(List.of(LanguageData.get("SpecifyArg")), command(ann, "/ce"));
        assertEquals(List.of(LanguageData.get("InvalidArg")), command(ann, "/customenchants nonsense"));
    }

    @Test
    void consoleAndOtherLabelGetUsage() {
        server.dispatchCommand(server.getConsoleSender(), "ce info");
        assertEquals(List.of("/ce <skills|info|shop|quest|rank|allies|tutorial|reload>"), server.getConsoleSender().getMessages());
        StandinPlayer ben = join("Ben", false);
        // The usage line repeats the label that was typed, so the namespaced /ce3:ce appears in
        // it.
        assertEquals(List.of("/ce3:ce <skills|info|shop|quest|rank|allies|tutorial|reload>"), command(ben, "/ce3:ce info"));
    }
}
