// Stand-in for the Baidu face SDK's FaceStatusNewEnum (com.baidu.idl.face.platform, offline vendor
// SDK, not served): how a liveness run ended.
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK,
    DetectRemindCodeTimeout
}
