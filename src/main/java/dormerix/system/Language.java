package dormerix.system;

// The chosen language: 0 English, 1 German, 2 French, 3 Italian, 4 Spanish, 5 Portuguese, 6 Brazilian, 7 Turkish.
public final class Language {
    /**
     * The index passed to the text table. It stays 0 until a language is chosen.
     */
    public static int current = 0;
}
