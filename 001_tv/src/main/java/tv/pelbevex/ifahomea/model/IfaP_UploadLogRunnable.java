/*
 * Wraps one log upload as a Runnable, so the node type and content fixed at construction are sent
 * to logSDK when it runs.
 */
package tv.pelbevex.ifahomea.model;

import tv.pelbevex.logsdk.logSDK;

public class IfaP_UploadLogRunnable implements Runnable {

    private int				nodeType;
    private String			content;

    public IfaP_UploadLogRunnable(int nodeType, String content) {
        super();
        this.nodeType = nodeType;
        this.content = content;
    }

    @Override
    public void run() {
        logSDK.getInstance().logUpload(nodeType, content);
    }

}
