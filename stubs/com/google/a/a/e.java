package com.google.a.a;

/**
 * Stand-in for an obfuscated class of an outside library that is not on the class path. The
 * tasks catch it as the "reply was not JSON" case (result -6). Only its type is needed: an
 * unchecked exception that nothing in this project throws.
 */
public class e extends RuntimeException {
}
