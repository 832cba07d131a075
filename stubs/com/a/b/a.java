// Stand-in for com.a.b.a, one of the two error types of an obfuscated social sign-in library that
// no registry here serves. Written from the app's callers only; the name is kept as the app uses
// it.
package com.a.b;

public class a extends Exception {
}
