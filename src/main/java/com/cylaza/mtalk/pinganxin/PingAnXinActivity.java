/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.cylaza.mtalk.pinganxin;

public class PingAnXinActivity {

}
