/*
 * Lists the backend environments the app can point at, each pairing an HTTP base address with a
 * WebSocket address. The addresses are kept in public fields set once by the constructor. toString
 * marks whichever constant is currently stored in HostConfig.environment, so a list of all values
 * shows the active one in square brackets. Several constants share a WebSocket address, so a
 * WebSocket address alone does not identify the environment.
 */
package com.beltetix.math.base;

/**
 * Constants are declared in the order values() returns them, so any picker built from values()
 * shows this order, with ONLINE last.
 */
public enum ServerEnvironment {
  /**
   * Each constant passes its HTTP address first and its WebSocket address second, matching the
   * constructor's (http, ws) parameter order; swapping them would silently store each address in
   * the other field.
   */
  QATEST1("http://qatest1.mathapp.example", "ws://lcs1.pushapp.example:8803"),
  QATEST2("http://qatest2.mathapp.example", "ws://lcs2.pushapp.example:8803"),
  TEST3("http://test3.mathapp.example", "ws://lcs3.pushapp.example:8803"),
  TEST4("http://test4.mathapp.example", "ws://lcs4.pushapp.example:8803"),
  TEST5("http://test5.mathapp.example", "ws://lcs.linkapp.example:8803"),
  TEST6("http://test6.mathapp.example", "ws://lcs6.pushapp.example:8803"),
  TEST7("http://test7.mathapp.example", "ws://lcs.linkapp.example:8803"),
  TEST8("http://10.63.77.38:6550", "ws://lcs.linkapp.example:8803"),

  QATEST3("http://qatest3.mathapp.example", "ws://lcs10.pushapp.example:8803"),
  QATEST4("http://qatest4.mathapp.example", "ws://lcs11.pushapp.example:8803"),
  TEST12("http://test12.mathapp.example", "ws://lcs12.pushapp.example:8803"),
  TEST13("http://test13.mathapp.example", "ws://lcs13.pushapp.example:8803"),
  TEST14("http://test14.mathapp.example", "ws://lcs14.pushapp.example:8803"),
  QATEST5("http://qatest5.mathapp.example", "ws://lcs15.pushapp.example:8803"),
  TEST16("http://test16.mathapp.example", "ws://lcs16.pushapp.example:8803"),
  TEST17("http://test17.mathapp.example", "ws://lcs17.pushapp.example:8803"),
  TEST18("http://test18.mathapp.example", "ws://lcs18.pushapp.example:8803"),
  TEST19("http://test19.mathapp.example", "ws://lcs19.pushapp.example:8803"),
  TEST20("http://test20.mathapp.example", "ws://lcs20.pushapp.example:8803"),
  TEST21("http://test21.mathapp.example", "ws://lcs21.pushapp.example:8803"),
  TEST22("http://test22.mathapp.example", "ws://lcs22.pushapp.example:8803"),
  TEST23("http://test23.mathapp.example", "ws://lcs23.pushapp.example:8803"),
  TEST24("http://test24.mathapp.example", "ws://lcs24.pushapp.example:8803"),
  TEST25("http://test25.mathapp.example", "ws://lcs25.pushapp.example:8803"),
  TEST26("http://test26.mathapp.example", "ws://lcs26.pushapp.example:8803"),
  TEST27("http://test27.mathapp.example", "ws://lcs27.pushapp.example:8803"),
  TEST28("http://test28.mathapp.example", "ws://lcs28.pushapp.example:8803"),
  TEST29("http://test29.mathapp.example", "ws://lcs29.pushapp.example:8803"),
  TEST30("http://test30.mathapp.example", "ws://lcs30.pushapp.example:8803"),
  TEST31("http://test31.mathapp.example", "ws://lcs31.pushapp.example:8803"),
  TEST32("http://test32.mathapp.example", "ws://lcs32.pushapp.example:8803"),
  TEST33("http://test33.mathapp.example", "ws://lcs33.pushapp.example:8803"),
  TEST34("http://test34.mathapp.example", "ws://lcs34.pushapp.example:8803"),
  TEST35("http://test35.mathapp.example", "ws://lcs35.pushapp.example:8803"),
  TEST36("http://test36.mathapp.example", "ws://lcs36.pushapp.example:8803"),
  TEST37("http://test37.mathapp.example", "ws://lcs37.pushapp.example:8803"),
  TEST38("http://test38.mathapp.example", "ws://lcs38.pushapp.example:8803"),
  TEST39("http://test39.mathapp.example", "ws://lcs39.pushapp.example:8803"),
  TEST40("http://test40.mathapp.example", "ws://lcs40.pushapp.example:8803"),
  TEST41("http://test41.mathapp.example", "ws://lcs41.pushapp.example:8803"),
  TEST42("http://test42.mathapp.example", "ws://lcs42.pushapp.example:8803"),
  TEST43("http://test43.mathapp.example", "ws://lcs43.pushapp.example:8803"),
  TEST44("http://test44.mathapp.example", "ws://lcs44.pushapp.example:8803"),
  TEST45("http://test45.mathapp.example", "ws://lcs45.pushapp.example:8803"),
  TEST46("http://test46.mathapp.example", "ws://lcs46.pushapp.example:8803"),
  TEST47("http://test47.mathapp.example", "ws://lcs47.pushapp.example:8803"),
  TEST48("http://test48.mathapp.example", "ws://lcs48.pushapp.example:8803"),
  TEST49("http://test49.mathapp.example", "ws://lcs49.pushapp.example:8803"),
  TEST50("http://test50.mathapp.example", "ws://lcs50.pushapp.example:8803"),
  TEST51("http://test51.mathapp.example", "ws://lcs51.pushapp.example:8803"),
  TEST52("http://test52.mathapp.example", "ws://lcs52.pushapp.example:8803"),
  TEST53("http://test53.mathapp.example", "ws://lcs53.pushapp.example:8803"),
  TEST54("http://test54.mathapp.example", "ws://lcs54.pushapp.example:8803"),
  QATEST6("http://qatest6.mathapp.example", "ws://lcs55.pushapp.example:8803"),
  TEST56("http://test56.mathapp.example", "ws://lcs56.pushapp.example:8803"),
  TEST57("http://test57.mathapp.example", "ws://lcs57.pushapp.example:8803"),
  TEST58("http://test58.mathapp.example", "ws://lcs58.pushapp.example:8803"),
  TEST59("http://test59.mathapp.example", "ws://lcs59.pushapp.example:8803"),
  TEST60("http://test60.mathapp.example", "ws://lcs60.pushapp.example:8803"),
  QATEST7("http://qatest7.mathapp.example", "ws://lcs67.pushapp.example:8803"),

  /**
   * The last five constants all use the same WebSocket endpoint on port 8801, while the entries
   * above it use port 8803.
   */
  SANDBOX1("http://sandbox1.mathapp.example", "ws://lcs.mathapp.example:8801"),
  SANDBOX2("http://qatest7.mathapp.example", "ws://lcs.mathapp.example:8801"),

  QATEST8("http://qatest8.mathapp.example", "ws://lcs.mathapp.example:8801"),
  QATEST9("http://qatest9.mathapp.example", "ws://lcs.mathapp.example:8801"),

  ONLINE("http://www.mathapp.example", "ws://lcs.mathapp.example:8801");

  /**
   * These fields are public and not final, so any code can reassign them, and the change is seen
   * everywhere because each enum constant is a single shared instance.
   */
  public String wsUrl;
  public String httpUrl;

  private ServerEnvironment(String http, String ws) {
    httpUrl = http;
    wsUrl = ws;
  }

  @Override
  public String toString() {
    // Comparison is by identity against HostConfig.environment; if that is null, no constant
    // matches and every name prints without brackets. For example, with TEST3 active, TEST3 prints
    // "[TEST3]" and TEST4 prints "TEST4". The bracketed text is not a valid input to valueOf,
    // which would throw IllegalArgumentException for "[TEST3]".
    if (this == HostConfig.environment) {
      return "[" + this.name() + "]";
    } else {
      return this.name();
    }
  }
}
