package com.brivaria.vzp.cvc.online.sgkontrol.report;

import org.xml.sax.SAXException;

/**
 * Thrown by ProtocolHeaderHandler once typ and verze are read, to end parsing early. Carries both
 * values out to Report.parseHeader.
 */
class ParamsFoundException extends SAXException {
    private final String type;
    private final String version;

    public ParamsFoundException(String type, String version) {
        super("");
        this.type = type;
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }
}
