/*
 * Operator list reply. ApiUtilMethods.OperatorList caches the whole object as JSON, and
 * getOperatorListResponse parses it back.
 */
package com.melvevia.graminsewa.Api.Response;

import com.melvevia.graminsewa.Api.Object.OperatorList;

import java.util.ArrayList;

public class OperatorListResponse extends BasicResponse {
    private ArrayList<OperatorList> operators;

    public ArrayList<OperatorList> getOperators() {
        return operators;
    }
}
