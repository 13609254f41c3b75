// Stand-in for the Baidu face SDK's LivenessTypeEnum (com.baidu.idl.face.platform, offline vendor
// SDK, not served): the actions a liveness run asks for.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye("请眨眨眼"),
    Mouth("请张张嘴");

    /** The prompt shown for the action. */
    public final String tip;

    LivenessTypeEnum(String tip) {
        this.tip = tip;
    }
}
