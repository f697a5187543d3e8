/*
 * Resolved IPs for one host, an absolute expiry time in milliseconds and a randomly chosen
 * preferred IP.
 */
package com.baidu.homework.common.net.core;

import java.util.Random;

class DnsEntry {
    String[] ips;
    String bestIp;
    long ttl;

    DnsEntry(String[] ips, long ttl) {
        this.ips = ips;
        this.ttl = ttl;
        bestIp = ips[new Random().nextInt(ips.length)];
    }
}
