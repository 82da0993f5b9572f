package com.velnonix.entity;

import java.io.Serializable;

/**
 * The vote count of one choice of a vote post.
 */
public class VoteCountList implements Serializable {
}
