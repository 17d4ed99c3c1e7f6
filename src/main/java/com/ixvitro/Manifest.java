package com.ixvitro;

/**
 * Holds permission names as plain string constants, prefixed with the app package.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission Used To Ensure That Only This App Can Receive The Messages
     */
    public static final String C2D_MESSAGE="com.ixvitro.permission.C2D_MESSAGE";
  }
}
