/*
 * Selects which UI update AccountRefreshTask.updateStage makes for a refresh step.
 */
package com.norvobex.api;

public enum RefreshStage {
    Header,
    ListView,
    Progress,
    VerifyCode,
    VerifyCodeFailed
}
