// Stand-in for the Pushwoosh SDK 5.x/6.x API (com.pushwoosh); the registry serves only 4.x, which lacks it.
package com.pushwoosh.internal.event;

public interface Event {
}
