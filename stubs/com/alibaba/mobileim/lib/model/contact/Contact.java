package com.alibaba.mobileim.lib.model.contact;

import com.alibaba.mobileim.contact.IYWContact;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: a contact as the kit stores it.
 * The stand-in kit stores none.
 */
public abstract class Contact implements IYWContact {
}
