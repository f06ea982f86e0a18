package app.transport;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.internal.play_billing.zzji;

/**
 * Turns a billing log record into the bytes the data transport sends (the records go out as
 * "proto" encoded payloads, see BillingTransportHelper).
 */
public final class PayloadTransformer implements Transformer<zzji, byte[]> {
    public final int kind;

    public PayloadTransformer(int kind) {
        this.kind = kind;
    }

    @Override
    public byte[] apply(zzji record) {
        return record.zzM();
    }
}
