package com.lorvevia.ergedd.events;

/**
 * Holds one name; the no-argument constructor leaves it null.
 */
public class NameBox {
    public String name;
    public NameBox(){
    }
    public NameBox(String name){
        this.name = name;
    }
}
