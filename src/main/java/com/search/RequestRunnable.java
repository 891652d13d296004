/*
 * Background body of one search: it first posts a start message carrying the request id, then
 * fetches the response text and hands it to the parser, which posts success or error.
 */
package com.search;

import android.os.Message;

final class RequestRunnable implements Runnable {
    final XmlRequester xmlRequester;
    final int requestId;

    RequestRunnable(XmlRequester xmlRequester, int requestId) {
        this.xmlRequester = xmlRequester;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        Message message = this.xmlRequester.handler.obtainMessage(12303, this.requestId, 0);
        message.sendToTarget();
        this.xmlRequester.response = this.xmlRequester.readResponse(this.requestId);
        XmlRequester.parseSongs(this.xmlRequester, this.xmlRequester.response, this.requestId);
    }

}
