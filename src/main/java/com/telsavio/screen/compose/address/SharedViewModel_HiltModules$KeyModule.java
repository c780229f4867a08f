package com.telsavio.screen.compose.address;

/** Key module for {@link SharedViewModel}. */
public abstract class SharedViewModel_HiltModules$KeyModule {
    /**
     * Always returns true; the value itself carries no data.
     */
    public static boolean provide() {
        return true;
    }
}
