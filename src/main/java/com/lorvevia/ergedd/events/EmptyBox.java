/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.lorvevia.ergedd.events;

public class EmptyBox {
}
