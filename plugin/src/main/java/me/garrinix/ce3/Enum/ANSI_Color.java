package me.garrinix.ce3.Enum;

/**
 * Console colours: each constant prints as its ANSI escape sequence.
 */
public enum ANSI_Color {
	RESET("\u001B[0m"),
	RED("\u001B[31m"),
	GREEN("\u001B[32m"),
	YELLOW("\u001B[33m"),
	CYAN("\u001B[36m");

	private final String code;

	ANSI_Color(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return code;
	}
}
