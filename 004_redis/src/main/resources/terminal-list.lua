-- Returns every entry of each list named in KEYS (one list per tenant and client), as one flat list.
local terminals = {}
for _, key in ipairs(KEYS) do
    for _, entry in ipairs(redis.call('LRANGE', key, 0, -1)) do
        table.insert(terminals, entry)
    end
end
return terminals
