// Stand-in for Fast Android Networking's Priority; requests here are not queued, so it is only kept.
package com.androidnetworking.common;

public enum Priority {
    /**
     * Only HIGH here; the library also has LOW, MEDIUM and IMMEDIATE.
     */
    HIGH
}
