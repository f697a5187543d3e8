/*
 * Holds three boxed Integers; any of them may be null.
 */
package com.baidu.session;

class IntTriple {
	Integer first;
	Integer second;
	Integer third;
	
	IntTriple(Integer first, Integer second, Integer third){
		this.first=first;
		this.second=second;
		this.third=third;
	}
	
}
