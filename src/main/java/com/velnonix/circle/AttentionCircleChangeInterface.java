package com.velnonix.circle;

/**
 * Told when a circle was followed or unfollowed from a list row, so the screen holding the list
 * can bring its other views up to date.
 */
public interface AttentionCircleChangeInterface {

    void attentionCircleChange();
}
