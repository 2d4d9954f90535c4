/*
 * Pairs an integer code with text; PageViewModel posts it for messages and results.
 */
package com.renvonia.common.base.viewstate;

public class ViewMessage {
    public int code;
    public String text;

    public ViewMessage(int code,String text){
        this.code = code;
        this.text = text;
    }
}
