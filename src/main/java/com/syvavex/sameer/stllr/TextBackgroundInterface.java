/*
 * Declares callbacks taking a background value string and a boolean flag.
 */
package com.syvavex.sameer.stllr;

interface TextBackgroundInterface {
    void setTextBackgroundValue(String value);
    void setTickBoo(boolean bo);
}
