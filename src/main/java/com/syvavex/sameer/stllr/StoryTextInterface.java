/*
 * Callbacks a host implements to receive story text settings from its editor fragments.
 */
package com.syvavex.sameer.stllr;

interface StoryTextInterface {
    void setStoryTextSize(int size);

    void setStoryTextColor(int colour);

    void setStoryTextAlign(String align);

    void setStoryTextFont(String font);

    void setStoryTextMessage(String st);
}
