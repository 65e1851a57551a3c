/*
 * Mutable holder of an enabled flag and a message, both public.
 */
package com.lorvevia.ergedd.events;

public class Status {
    public boolean enabled;
    public String message;
}
