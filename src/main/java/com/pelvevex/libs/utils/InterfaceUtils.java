package com.pelvevex.libs.utils;

/**
 * One static slot for the screen that receives dialog and list results. Every sender and
 * setListener share it, so the last screen to register gets the events.
 */
public class InterfaceUtils {
    public static EventListener mListener;

    public interface EventListener {
        void eventCompleted(Object result);
    }

    public static void setListener(EventListener listener) {
        mListener = listener;
    }

    public static void sendEvent(Object result) {
        if (mListener != null) mListener.eventCompleted(result);
    }
}
