package com.prinotro.kihmarl.adapters;

/**
 * One chat bubble of the symptom interview: its text and which side it is drawn on.
 */
public class ChatMessage {
    private String content;
    private boolean isMine;

    public ChatMessage(String content, boolean isMine) {
        this.content = content;
        this.isMine = isMine;
    }

    public String getContent() {
        return content;
    }

    public boolean isMine() {
        return isMine;
    }
}
