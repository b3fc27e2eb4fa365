// Stand-in for the Facebook SDK's GraphResponse: the answer to a Graph request, here its error.
package com.facebook;

public class GraphResponse {

    /**
     * The error is plain text here, not the SDK's FacebookRequestError.
     */
    public final String error;

    GraphResponse(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "GraphResponse{error: " + error + "}";
    }
}
