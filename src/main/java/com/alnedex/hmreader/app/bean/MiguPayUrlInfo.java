package com.alnedex.hmreader.app.bean;

/**
 * Response of /migu/payUrl; no caller reads a member of it.
 */
public class MiguPayUrlInfo {
}
