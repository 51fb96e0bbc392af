/*
 * Stand-in for the MSA OAID SDK's native library (libmsaoaidsec.so), which OaidMgr loads before
 * it uses the SDK. The stand-in SDK (stubs/com/bun/miitmdid) needs nothing from it: it is empty.
 */
