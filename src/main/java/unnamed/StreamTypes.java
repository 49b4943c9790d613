/*
 * Turns a stream type code, and for visual and audio streams also an object type code, into a
 * readable name for display. Codes that are not listed fall through to a message that includes the
 * number, so the method never returns null.
 */
package unnamed;

public final class StreamTypes {
    /**
     * Only stream types 4 and 5 look at objectType; for every other stream type it is ignored, so
     * (3, 64) gives the scene description name.
     */
    public static String describeStreamType(int streamType, int objectType) {
        switch (streamType) {
            case 1:
                return "OD (Object Descriptor Stream)";
            case 2:
                return "OCR (Clock Reference Stream)";
            case 3:
                return "BIFS (Scene Description Stream)";
            case 4:
                // Visual object types: for example, (4, 127) returns the AVC name, and (4, 33)
                // returns "Unknown Visual Stream object type: 33".
                switch (objectType) {
                    case 32:
                        return "MPEG-4 Visual";
                    case 96:
                        return "MPEG-2 Video (simple profile)";
                    case 97:
                        return "MPEG-2 Video (main profile)";
                    case 98:
                        return "MPEG-2 Video (SNR profile)";
                    case 99:
                        return "MPEG-2 Video (spatial profile)";
                    case 100:
                        return "MPEG-2 Video (high profile)";
                    case 101:
                        return "MPEG-2 Video (422 profile)";
                    case 106:
                        return "MPEG-1 Video";
                    case 108:
                        return "JPEG Image";
                    case 109:
                        return "PNG Image";
                    case 127:
                        return "MPEG-4 part 10 - a.k.a. AVC";
                    case 192:
                        return "GIF Image";
                    case 194:
                        return "H.263 Video";
                    default:
                        return new StringBuffer("Unknown Visual Stream object type: ")
                                .append(objectType).toString();
                }
            case 5:
                // Audio object types work the same way: (5, 64) gives "MPEG-4 Audio", while (5,
                // 65) gives the unknown-audio message ending in 65.
                switch (objectType) {
                    case 64:
                        return "MPEG-4 Audio";
                    case 102:
                        return "MPEG-2 Audio (main profile)";
                    case 103:
                        return "MPEG-2 Audio (low complexity profile)";
                    case 104:
                        return "MPEG-2 Audio (SSR profile)";
                    case 105:
                        return "MPEG-2 Audio";
                    case 107:
                        return "MPEG-1 Audio";
                    case 193:
                        return "G.723 Audio";
                    case 195:
                        return "G.711 Audio";
                    default:
                        return new StringBuffer("Unknown Audio Stream object type: ")
                                .append(objectType).toString();
                }
            case 6:
                return "MPEG-7";
            case 7:
                return "IPMP";
            case 8:
                return "OCI (Object Content Info Stream)";
            case 9:
                return "MPEG-J";
            case 10:
                return "Interaction";
            case 32:
                return "HREF";
            default:
                // Stream types with no case, such as 11, give "Unknown stream type: 11"; stream
                // type 32 is listed apart from the 1 to 10 range.
                return new StringBuffer("Unknown stream type: ").append(streamType).toString();
        }
    }
}
