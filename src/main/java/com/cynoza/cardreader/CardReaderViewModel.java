/*
 * Backs the card reader screen. It reports connection attempts and the list of known readers to
 * the UI through uiEvents, and hands the actual connection to the TerminalService. The readers
 * field holds the current discovery result. publishReaders turns that list into
 * serial/last-connected pairs, using the reader id stored in the repository. onCleared releases
 * the DisposeBag when the ViewModel is discarded.
 */
package com.cynoza.cardreader;

import com.cynoza.data.EnvironmentManager;
import com.cynoza.data.cardreader.CardReaderRepository;
import com.stripe.stripeterminal.Terminal;
import com.stripe.stripeterminal.model.external.Reader;
import com.stripe.stripeterminal.model.external.ReaderSoftwareUpdate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import unnamed.Analytics;
import unnamed.CardReaderEvent;
import unnamed.CollectionUtils;
import unnamed.DisposeBag;
import unnamed.EmptyList;
import unnamed.Extensions;
import unnamed.Intrinsics;
import unnamed.LifecycleObserver;
import unnamed.LiveEvent;
import unnamed.Pair;
import unnamed.TerminalService;
import unnamed.ViewModel;

public final class CardReaderViewModel extends ViewModel implements LifecycleObserver {
    public final String emvHelpUrl;
    /**
     * Replaced as a whole rather than edited in place; until it is set it is the empty list, so
     * publishReaders then emits at most the stored last-connected reader.
     */
    public List<? extends Reader> readers;
    public final DisposeBag disposables;
    public final TerminalService terminalService;
    public ReaderSoftwareUpdate pendingSoftwareUpdate;
    public String pendingUpdateMessage;
    public boolean updateInProgress;
    public final CardReaderRepository repository;
    public final LiveEvent<CardReaderEvent> uiEvents;
    public final Terminal terminal;

    public CardReaderViewModel(CardReaderRepository repository, EnvironmentManager environmentManager, TerminalService terminalService) {
        super();
        this.repository = repository;
        this.terminalService = terminalService;
        this.emvHelpUrl = environmentManager.getCurrentEnvironment().getEmvHelpURL();
        this.uiEvents = new LiveEvent<>();
        this.readers = EmptyList.INSTANCE;
        this.disposables = new DisposeBag();
        this.terminal = terminalService.getTerminal();
    }

    public final void connectReader(Reader reader) {
        Analytics.logEvent(this.terminalService.analytics, Analytics.Event.EMV_TERMINALS_CONNECTION_ATTEMPT, null, 2);
        String serialNumber = reader.getSerialNumber();
        // A reader without a serial number is reported as an empty string, so the Connecting event
        // never carries null.
        if (serialNumber == null) {
            serialNumber = "";
        }

        // The Connecting event is posted before the request is handed to the terminal service.
        this.uiEvents.setValue(new CardReaderEvent.Connecting(serialNumber));
        this.terminalService.connectReader(reader);
    }

    public final void publishReaders() {
        List<? extends Reader> readers = this.readers;
        Collection items = new ArrayList<>(Extensions.collectionSizeOrDefault(readers, 10));

        for (Reader reader : readers) {
            // Each entry is flagged true when its serial matches the stored last-connected id, so
            // readers A and B with stored id B give (A,false),(B,true).
            Boolean lastConnected = Intrinsics.areEqual(reader.getSerialNumber(), this.repository.getLastConnectedCardReaderId());
            String serialNumber = reader.getSerialNumber();
            if (serialNumber == null) {
                serialNumber = "";
            }

            items.add(new Pair<>(serialNumber, lastConnected));
        }

        List list = CollectionUtils.toMutableList(items);
        String lastConnectedId = this.repository.getLastConnectedCardReaderId();
        if (lastConnectedId != null) {
            // The last connected reader is listed even when it was not discovered this time.
            boolean missing = true;
            if (!list.isEmpty()) {
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    // Any entry already flagged true means the stored reader was discovered; if
                    // none is, stored id C with readers A and B gives
                    // (A,false),(B,false),(C,true).
                    if ((Boolean) ((Pair) iterator.next()).second) {
                        missing = false;
                        break;
                    }
                }
            }

            if (missing) {
                list.add(new Pair<>(lastConnectedId, Boolean.TRUE));
            }
        }

        this.uiEvents.setValue(new CardReaderEvent.ReaderList(list));
    }

    @Override
    public void onCleared() {
        this.disposables.dispose();
    }

}
