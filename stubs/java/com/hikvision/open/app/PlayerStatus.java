// Stand-in for PlayerStatus of Hikvision's player demo (com.hikvision.open.app, vendor code, not
// served): the preview screens' own record of where playing stands.
package com.hikvision.open.app;

public enum PlayerStatus {
    IDLE,
    LOADING,
    SUCCESS,
    STOPPING,
    FAILED,
    EXCEPTION
}
