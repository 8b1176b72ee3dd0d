// Stand-in for the outside contacts library's PinyinComparator, which can't be had: the app only declares a field of this type.
package com.domor.oa.contacts;

public class PinyinComparator {
}
