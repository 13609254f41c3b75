// Stand-in for AgentWeb's PermissionInterceptor (com.just.agentweb, JitPack only): may stop an action
// of the web page (e.g. a download) by answering true.
package com.just.agentweb;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
