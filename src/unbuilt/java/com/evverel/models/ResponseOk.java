/*
 * Adds a status field; only an exact, case-sensitive "ok" counts as success.
 */
package com.evverel.models;

public class ResponseOk extends ResponseError {

    private String status;

    public boolean isStatusOK() {
        return status != null && status.equals("ok");
    }

}
