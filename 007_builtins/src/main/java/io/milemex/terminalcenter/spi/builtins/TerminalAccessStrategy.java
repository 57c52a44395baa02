/*
 * Policies that choose, from the terminals listed for one tenant and client, which ones to reject
 * when a terminal connects. Each constant implements reject with the accessing terminal and that
 * list, and returns the terminals to reject. The three filtering constants skip entries whose
 * remote endpoint equals the accessing one, keeping the connecting session alive. Endpoints are
 * compared with Objects.equals, so two null endpoints also count as the same session.
 */
package io.milemex.terminalcenter.spi.builtins;

import com.google.common.collect.ImmutableList;

import io.milemex.terminalcenter.api.Terminal;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public enum TerminalAccessStrategy {

    ALL_PERMIT {
        @Override
        public List<Terminal> reject(Terminal accessing, List<Terminal> accessList) {
            return Collections.emptyList();
        }
    },
    ALL_REJECT {
        @Override
        public List<Terminal> reject(Terminal accessing, List<Terminal> accessList) {
            // The accessing terminal comes first, followed by every listed terminal unfiltered.
            return ImmutableList.<Terminal>builder().add(accessing).addAll(accessList).build();
        }
    },
    AT_MOST_ONE {
        @Override
        public List<Terminal> reject(Terminal accessing, List<Terminal> accessList) {
            // Only one session survives: every listed terminal with a different remote endpoint is
            // rejected, whatever its platform.
            return accessList.stream()
                    .filter(terminal -> !Objects.equals(accessing.remoteEndpoint(), terminal.remoteEndpoint()))
                    .collect(Collectors.toList());
        }
    },

    ONE_PLATFORM_ONE_EACH {
        @Override
        public List<Terminal> reject(Terminal accessing, List<Terminal> accessList) {
            return accessList.stream()
                    .filter(terminal -> !Objects.equals(accessing.remoteEndpoint(), terminal.remoteEndpoint()))
                    .filter(terminal -> StringUtils.equalsIgnoreCase(accessing.devicePlatform(), terminal.devicePlatform()))
                    .collect(Collectors.toList());
        }
    },
    MOBILE_PC_ONE_EACH {
        final List<String> PC = ImmutableList.of("PC", "PCWEB");
        final List<String> MOBILE = ImmutableList.of("IOS","ANDROID","WINPHONE");
        @Override
        public List<Terminal> reject(Terminal accessing, List<Terminal> accessList) {
            String devicePlatform = StringUtils.upperCase(accessing.devicePlatform());
            // Any platform outside PC, including null or an unknown name such as "LINUX", selects
            // the mobile list. A listed terminal whose own platform is in neither list is never
            // rejected.
            List<String> rejectPlatforms = PC.contains(devicePlatform)? PC : MOBILE;
            return accessList.stream()
                    .filter(terminal -> !Objects.equals(accessing.remoteEndpoint(), terminal.remoteEndpoint()))
                    .filter(terminal -> rejectPlatforms.contains(StringUtils.upperCase(terminal.devicePlatform())))
                    .collect(Collectors.toList());
        }
    };

    public abstract List<Terminal> reject(Terminal accessing, List<Terminal> accessList);
}
