package com.norrino.applserver.data.templates;

/**
 * Held in UserData; nothing reads its contents yet.
 */
public class OrderDetail {
}
