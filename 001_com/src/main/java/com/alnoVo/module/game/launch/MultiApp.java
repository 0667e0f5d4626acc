/*
 * Fixes the package and name at construction; pam starts false, and setPam returns this so it can
 * follow the constructor. GameSettings stores pam as 1 or 0 beside the name.
 */
package com.alnoVo.module.game.launch;

/**
 * A clone request: the source package, the clone's display name and whether the clone keeps the
 * game's own account data (pam, flag bit 1 of the game).
 */
public class MultiApp {
    private final String packageName;
    private final String name;
    private boolean pam;

    public MultiApp(String packageName, String name) {
        this.packageName = packageName;
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public boolean isPam() {
        return pam;
    }

    public MultiApp setPam(boolean pam) {
        this.pam = pam;
        return this;
    }
}
