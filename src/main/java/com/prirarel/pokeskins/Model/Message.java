/*
 * Holds a single static int shared by every Message, so constructing one overwrites the value all
 * instances report.
 */
package com.prirarel.pokeskins.Model;

public class Message {
    private static int value;

    public static int getValue() {
        return value;
    }
    public static void setValue(int value) {
        Message.value = value;
    }
    public Message(int value){
        Message.value = value;
    }
}
