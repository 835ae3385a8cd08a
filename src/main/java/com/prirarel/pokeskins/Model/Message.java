package com.prirarel.pokeskins.Model;

public class Message {
    /**
     * Static, so all Message objects share one value and each constructor call overwrites it.
     */
    private static int value;

    public static int getS() {
        return value;
    }
    public static void setS(int value) {
        Message.value = value;
    }
    public Message(int value){
        Message.value = value;
    }
}
