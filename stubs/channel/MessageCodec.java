package channel;

/**
 * Stand-in for a Flutter message codec. The stand-in messenger carries Java values as they are, so
 * there is nothing to encode; the channels only hold it.
 */
public class MessageCodec {
}
