package com.just.agentweb;

/**
 * Stand-in for AgentWeb's PermissionInterceptor (no registry serves the real library): asked before a page gets an
 * Android permission; returning true refuses it.
 */
public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
