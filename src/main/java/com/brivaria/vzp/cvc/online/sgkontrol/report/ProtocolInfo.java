/*
 * Immutable pair of protocol type and schema version, where the constructor's schemaVersion
 * argument is what getVersion returns.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.report;

class ProtocolInfo {
    private final String type;
    private final String version;

    public ProtocolInfo(String type, String schemaVersion) {
        this.type = type;
        this.version = schemaVersion;
    }

    public String getVersion() {
        return version;
    }

    public String getType() {
        return type;
    }
}
