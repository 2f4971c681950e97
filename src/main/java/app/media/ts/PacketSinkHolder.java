package app.media.ts;

import app.media.parse.SectionHeader;
import app.media.parse.TransportPacket;
import app.media.time.Clock;

/**
 * Consumer of the section payloads of one stream: set up once, then fed each section.
 */
public interface PacketSinkHolder {

    void onSectionStart(SectionHeader header, Clock clock, SectionState state);

    void processTransportPacket(TransportPacket packet);
}
