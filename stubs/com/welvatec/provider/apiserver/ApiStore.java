package com.welvatec.provider.apiserver;

/**
 * Part of the provider API stand-in server (see README): its in-memory store. Skeleton: the server helper fills it in.
 */
public class ApiStore {
}
