package com.shizhefei.mvc;

/**
 * Stand-in for the MVCHelper library (not served by any registry): a running request.
 */
public interface RequestHandle {
}
