/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorsavex.apper.presentation.adapter;

public class MerchantLocationAdapter {}
