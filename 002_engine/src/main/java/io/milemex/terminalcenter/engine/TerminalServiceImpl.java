/*
 * Keeps a store of terminals in step with open and close requests, and tells a single listener
 * about each change asynchronously. Opening builds a Terminal from the request, stores it through
 * terminalOps, then fires OPENED. Closing removes by tenant, client and remote endpoint. Listing
 * queries by tenant and client ids.
 */
package io.milemex.terminalcenter.engine;

import io.milemex.terminalcenter.api.Terminal;
import io.milemex.terminalcenter.api.TerminalCloseRequest;
import io.milemex.terminalcenter.api.TerminalList;
import io.milemex.terminalcenter.api.TerminalListRequest;
import io.milemex.terminalcenter.api.TerminalOpenRequest;
import io.milemex.terminalcenter.api.TerminalService;
import io.milemex.terminalcenter.spi.QTerminal;
import io.milemex.terminalcenter.spi.QTerminalAddress;
import io.milemex.terminalcenter.spi.TerminalOperations;
import io.milemex.terminalcenter.spi.event.TerminalEvent;
import io.milemex.terminalcenter.spi.event.TerminalListener;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.dayatang.utils.Assert;

/**
 * 终端管理服务缺省实现
 */
public final class TerminalServiceImpl implements TerminalService {
	private final TerminalOperations terminalOps;
	/**
	 * The no-op default lets fire run without a null check, and the setter rejects null so that
	 * stays true.
	 */
	private TerminalListener terminalListener = evt -> {};

	public TerminalServiceImpl(TerminalOperations terminalOps) {
		Assert.notNull(terminalOps, "terminalOps must not be null.");
		this.terminalOps = terminalOps;
	}

	@Override
	public void terminalOpened(TerminalOpenRequest request) {
		Assert.notNull(request, "request must not be null.");
		// State strings become enums via valueOf: null stays null, and an unknown name throws
		// IllegalArgumentException before anything is stored or fired.
		Terminal terminal = Terminal.newBuilder()
				.tenantId(request.tenantId())
				.clientId(request.clientId())
				.deviceId(request.deviceId())
				.devicePlatform(request.devicePlatform())
				.remoteEndpoint(request.remoteEndpoint())
				.remoteState(null == request.remoteState() ? null : Terminal.RemoteState.valueOf(request.remoteState()))
				.accessEndpoint(request.accessEndpoint())
				.accessState(null == request.accessState() ? null : Terminal.AccessState.valueOf(request.accessState()))
				.build();

		// Storing before firing means a listener handling OPENED can already find the terminal
		// through terminalOps.
		terminalOps.store(terminal);
		fire(terminalListener, anOpenedEventWith(terminal));
	}

	/**
	 * runAsync uses the common ForkJoinPool and the returned future is dropped, so a listener
	 * exception never reaches the caller and event order across calls is not guaranteed.
	 */
	private void fire(TerminalListener terminalListener, TerminalEvent event) {
		// 异步通知监听器
		CompletableFuture.runAsync(() -> terminalListener.onEvent(event));
	}

    private TerminalEvent anOpenedEventWith(Terminal terminal) {
		return TerminalEvent.of(TerminalEvent.Type.OPENED, terminal);
	}

	@Override
	public void terminalClosed(TerminalCloseRequest request) {
		Assert.notNull(request, "request must not be null.");
		QTerminalAddress addressQuery = QTerminalAddress.newBuilder()
				.tenantId(request.tenantId())
				.clientId(request.clientId())
				.terminalAddress(request.remoteEndpoint())
				.build();
		// If no terminal matches the address, the Optional is empty and no CLOSED event is fired.
		Optional<Terminal> terminalOpt = terminalOps.remove(addressQuery);

		terminalOpt.ifPresent(terminal -> fire(terminalListener, aClosedEventWith(terminal)));
	}

	private TerminalEvent aClosedEventWith(Terminal terminal) {
		return TerminalEvent.of(TerminalEvent.Type.CLOSED, terminal);
	}

    @Override
	public TerminalList terminalList(TerminalListRequest request) {
		Assert.notNull(request, "request must not be null.");
		QTerminal query = QTerminal.newBuilder()
				.tenantId(request.tenantId())
				.clientIds(request.clientIds())
				.build();
		List<Terminal> terminals = terminalOps.list(query);
		// The count is simply the size of the returned list, with no separate total.
		return new TerminalList(terminals.size(), terminals);
	}

	public void setTerminalListener(TerminalListener terminalListener) {
		Assert.notNull(terminalListener, "terminalListener must not be null.");
		this.terminalListener = terminalListener;
	}
}
